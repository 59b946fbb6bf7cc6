PRAGMA user_version = 8;
create table rt_122202 (age integer, sex text, insuyear integer, payendyear integer, rate real);
-- rt_122202: base rows at ages 0, 10, 14
insert into rt_122202 values
(0,'0',25,10,35),(0,'1',25,10,33),
(10,'0',25,10,39),(10,'1',25,10,37),
(14,'0',25,10,40.6),(14,'1',25,10,38.6);
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into rt_122202
with recursive a(age) as (select 1 union all select age + 1 from a where age < 13)
select a.age, l.sex, l.insuyear, l.payendyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join rt_122202 l on l.age = a.age / 10 * 10 join rt_122202 h on h.age = min(l.age + 10, 14) and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
where a.age % 10 > 0 and a.age < 14;
create table sv_122202 (age integer, sex text, insuyear integer, payendyear integer, polyear integer, edu real, married real);
-- sv_122202: every policy year of each rate row; the benefits fall due by the insured's attained age (age + polyear)
insert into sv_122202
with recursive y(n) as (select 1 union all select n + 1 from y where n < 25)
select r.age, r.sex, r.insuyear, r.payendyear, y.n,
  case when r.age + y.n between 15 and 17 then 100 else 0 end,
  case when r.age + y.n = 22 then 500 else 0 end
from rt_122202 r join y on y.n <= r.insuyear;
