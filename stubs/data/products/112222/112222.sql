PRAGMA user_version = 8;
create table rt_112222 (age integer, sex text, insuyear integer, payendyear integer, rate real);
-- rt_112222: base rows at ages 0, 10, 20, 30, 40, 50, 60
insert into rt_112222 values
(0,'0',10,5,110),(0,'1',10,5,108),
(10,'0',10,5,114),(10,'1',10,5,112),
(20,'0',10,5,118),(20,'1',10,5,116),
(30,'0',10,5,122),(30,'1',10,5,120),
(40,'0',10,5,126),(40,'1',10,5,124),
(50,'0',10,5,130),(50,'1',10,5,128),
(60,'0',10,5,134),(60,'1',10,5,132);
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into rt_112222
with recursive a(age) as (select 1 union all select age + 1 from a where age < 59)
select a.age, l.sex, l.insuyear, l.payendyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join rt_112222 l on l.age = a.age / 10 * 10 join rt_112222 h on h.age = l.age + 10 and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
where a.age % 10 > 0 and l.payendyear < 1000;
-- 趸交 (payendyear 1000): the present value at 2.5% of the 5 yearly premiums, rate * sum of 1.025^-k for k = 0..4
insert into rt_112222
with recursive d(k, f, s) as (select 0, 1.0, 0.0 union all select k + 1, f / 1.025, s + f from d where k < 5)
select y.age, y.sex, y.insuyear, 1000, round(y.rate * d.s, 2) from rt_112222 y join d on d.k = 5 where y.payendyear = 5;
